/*
 * Picks one prediction string per day from the Firebase list under settings/prediction.
 * getPrediction reads that list once on an io thread and delivers the result on the main thread.
 * getPredictionId chooses an index, which preferences keep for the rest of the same day. Each new
 * daily pick is also written to the local predictions table, so later days prefer indices not used
 * before.
 */
package com.galmevio.shifu.data.repository.impl

import android.content.ContentValues
import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.galmevio.shifu.data.dbSQL.impl.DBHelper
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IPredictionRepository
import com.galmevio.shifu.di.KodeinX

import durdinapps.rxfirebase2.RxFirebaseDatabase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Random

open class PredictionRepository : IPredictionRepository {

    companion object {
        const val COL_ID = "id"
        const val TABLE_NAME = "predictions"
    }

    protected open val dbHelper: DBHelper = KodeinX.kodein.instance<DBHelper>()
    protected open val pref: IPreferencesManager = KodeinX.kodein.instance<IPreferencesManager>()
    /**
     * Children of this node are read in order, and null values are dropped before indexing.
     */
    private val mDatabaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference.child("settings").child("prediction")

    override fun getPrediction(): Single<String> {

        return RxFirebaseDatabase.observeSingleValueEvent(mDatabaseReference) { dataSnapshot: DataSnapshot ->
            val l = dataSnapshot.children.mapNotNull { it.getValue(String::class.java) }

            l[getPredictionId(l.size)]
        }.toSingle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun getPredictionId(predictionsCount: Int): Int {
        val date = Date()
        // Date.year counts from 1900, so year-100+2000 is the full year; e.g. 1 May 2024 gives
        // 20240000 + 500 + 1 = 20240501.
        val y = (date.year - 100 + 2000) * 10000
        val m = (date.month + 1) * 100
        val d = date.date
        val pDate = y + m + d

        // A new day chooses a fresh index, while the same day reuses the stored one.
        return if (pDate != pref.predictionLastDate) {

            val prediction = getPredictionIds()
            val l = ArrayList<Int>()
            // Candidates start at 1, so in this branch index 0 comes only from the fallback; e.g.
            // 5 predictions with 1 and 3 stored leave [2, 4].
            for (i in 1 until predictionsCount) {
                if (!prediction.contains(i)) l.add(i)
            }
            val id =
                    if (l.size > 0)
                        l[Random().nextInt(l.size)]
                    else
                        Random().nextInt(predictionsCount)

            addPredictionId(id)
            pref.predictionId = id
            pref.predictionLastDate = pDate
            id
        } else {

            val id = pref.predictionId

            // The list may have shrunk since the pick was stored, so an out-of-range id is swapped
            // for a random one for the rest of the day and is not recorded in the table.
            if (id >= predictionsCount) {
                val newId = Random().nextInt(predictionsCount)
                pref.predictionId = newId
                newId
            } else id
        }
    }

    private fun addPredictionId(id: Int) {

        try {
            val cv = ContentValues()
            val db = dbHelper.writableDatabase

            cv.put(COL_ID, id)

            // Insert failures are swallowed, so a lost record only makes that index eligible
            // again.
            db.insert(TABLE_NAME, null, cv)
        } catch (e: Exception) {
        }
    }

    private fun getPredictionIds(): List<Int> {

        val dataToSave = ArrayList<Int>()

        try {

            val db = dbHelper.writableDatabase
            // Reads every stored id; on an exception the ids collected so far, possibly none, are
            // returned.
            val c = db.query(TABLE_NAME, null, null, null, null, null, null)

            if (c.moveToFirst()) {

                val idId = c.getColumnIndex(COL_ID)

                do {
                    dataToSave.add(c.getInt(idId))
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: Exception) {
        }

        return dataToSave
    }
}
