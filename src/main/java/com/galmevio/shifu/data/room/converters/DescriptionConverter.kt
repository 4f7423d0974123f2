/*
 * Room converters that store a string list as one semicolon-joined column and split it back,
 * turning a null column into an empty list.
 */
package com.galmevio.shifu.data.room.converters

import androidx.room.TypeConverter

internal class DescriptionConverter {
    @TypeConverter
    fun fromList(description:ArrayList<String>?):String? = description?.joinToString(";")

    @TypeConverter
    fun toList(data:String?):ArrayList<String> = data?.split(";")?.mapTo(ArrayList(), { it }) ?: ArrayList()
}
