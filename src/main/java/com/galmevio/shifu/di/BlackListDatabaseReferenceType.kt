/*
 * Type token for DatabaseReference, subclassed so Kodein can look up that binding by its captured
 * generic type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.google.firebase.database.DatabaseReference

class BlackListDatabaseReferenceType : TypeReference<DatabaseReference>()
