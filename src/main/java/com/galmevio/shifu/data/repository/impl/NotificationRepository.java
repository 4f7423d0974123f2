/*
 * Serves push notifications from two sources. One is a local SQLite table reached through
 * DBHelper. The other is a remote list from PushNotificationsApi, matched against a per-city
 * last-read id kept through LastNotificationIdDao. Table writes run on the io scheduler without a
 * caller subscription. After each insert the whole table is read again and pushed into a
 * PublishSubject, which getAllNotifications merges with a one-time snapshot. On the remote side,
 * read flags are recomputed whenever the fetched list or the stored id emits, and the unread count
 * is derived from those flags.
 */
package com.galmevio.shifu.data.repository.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification;
import com.galmevio.shifu.data.dbSQL.impl.DBHelper;
import com.galmevio.shifu.data.entities.ItemPushNotification;
import com.galmevio.shifu.data.net.api.firebaseAPI.notifications.PushNotificationsApi;
import com.galmevio.shifu.data.repository.INotificationRepository;
import com.galmevio.shifu.data.room.dao.LastNotificationIdDao;
import com.galmevio.shifu.data.room.entities.LastNotificationIdEntity;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class NotificationRepository implements INotificationRepository {

    protected PushNotificationsApi mPushNotificationsApi = KodeinX.kodein.Instance(TypesKt.TT(PushNotificationsApi.class), null);
    protected LastNotificationIdDao mLastNotificationIdDao = KodeinX.kodein.Instance(TypesKt.TT(LastNotificationIdDao.class), null);

    private DBHelper mDBHelper;
    /**
     * Hot subject: subscribers get only lists pushed after they subscribe, which is why
     * getAllNotifications adds its own snapshot.
     */
    private PublishSubject mSubject;


    public NotificationRepository(DBHelper mDBHelper) {
        this.mDBHelper = mDBHelper;
        mSubject = PublishSubject.create();
    }

    @Override
    public void markAllAsOld() {
        // Only the table is updated and nothing is pushed into mSubject, so current subscribers of
        // getAllNotifications keep the old flags until the next insert.
        Observable<Object> observable = Observable.create(emitter -> {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            db.execSQL("UPDATE " + PushNotification.TABLE_NAME + " SET " + PushNotification.COL_IS_NEW + "=0");
            emitter.onComplete();
        });

        // Subscribing with no observer runs the update in the background and drops its result, so
        // callers cannot tell when it finishes.
        observable.subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void addNotification(PushNotification item) {
        Observable<Object> observable = Observable.create(emitter -> {
            addPushNotification(item);
            // The whole table is re-read after the insert, so subscribers get the complete list,
            // newest first, not just the new row.
            mSubject.onNext(getPushNotificationList());
            emitter.onComplete();
        });

        observable.subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public Observable<List<PushNotification>> getAllNotifications() {
        // Observable.just takes a list that is already built, so this snapshot is read on the
        // calling thread when the method is called, not on subscription. Later inserts arrive
        // through mSubject.
        return mSubject.mergeWith(Observable.just(getPushNotificationList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void addPushNotification(PushNotification note) {
        try {
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            contentValues.put(PushNotification.COL_IS_NEW, note.isNew());
            contentValues.put(PushNotification.COL_MESSAGE_ID, note.getMessageId());
            contentValues.put(PushNotification.COL_NOTIFICATION_BODY, note.getNotificationBody());
            contentValues.put(PushNotification.COL_NOTIFICATION_TIME, note.getNotificationTime());
            // Any exception while inserting is swallowed, and addNotification still pushes the
            // re-read list.
            db.insert(PushNotification.TABLE_NAME, null, contentValues);
        } catch (Exception e) {
        }
    }

    private List<PushNotification> getPushNotificationList() {
        List<PushNotification> result = new ArrayList<>();
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            Cursor c = db.query(PushNotification.TABLE_NAME, null, null, null,
                    null, null, PushNotification.COL_ID + " DESC");
            if (c.moveToFirst()) {
                int idColIndex = c.getColumnIndex(PushNotification.COL_ID);
                int isNewColIndex = c.getColumnIndex(PushNotification.COL_IS_NEW);
                int messageColIndex = c.getColumnIndex(PushNotification.COL_MESSAGE_ID);
                int bodyColIndex = c.getColumnIndex(PushNotification.COL_NOTIFICATION_BODY);
                int timeColIndex = c.getColumnIndex(PushNotification.COL_NOTIFICATION_TIME);

                do {
                    PushNotification note = new PushNotification();
                    note.setId(c.getInt(idColIndex));
                    // The flag is stored as an integer, and any non-zero value reads as new.
                    note.setNew(c.getInt(isNewColIndex) != 0);
                    note.setMessageId(c.getString(messageColIndex));
                    note.setNotificationBody(c.getString(bodyColIndex));
                    // A null time column stays null instead of becoming 0.
                    note.setNotificationTime(c.isNull(timeColIndex) ? null : c.getLong(timeColIndex));

                    result.add(note);
                } while (c.moveToNext());
            } else {
                AppLogger.log("Table " + PushNotification.TABLE_NAME + " has 0 rows");
            }
            c.close();
        } catch (Exception e) {
        }
        // After an exception, the rows read before it are returned; an empty table gives an empty
        // list.
        return result;
    }

    @Override
    public Single<String> getLastNotificationIdForCity(String cityId) {
        return mLastNotificationIdDao.getLastNotificationIdForCity(cityId)
                .map(LastNotificationIdEntity::getLastNotificationId);
    }

    @Override
    public Observable<Integer> getUnreadPushNotificationCount(String cityId) {
        return getPushNotificationItems(cityId)
                .map(notificationItems -> Observable.fromIterable(notificationItems)
                        .filter(itemPushNotification -> !itemPushNotification.isRead()).toList().blockingGet().size());
    }

    @Override
    public Observable<List<ItemPushNotification>> getPushNotificationItems(String cityId) {
        Observable<String> lastNotificationIdObservable = mLastNotificationIdDao.observableLastNotificationIdForCity(cityId)
                .map(LastNotificationIdEntity::getLastNotificationId);

        // combineLatest first emits once both sources have emitted, then again on each new value
        // from either, pairing the latest fetched list with the latest stored id.
        return Observable.combineLatest(mPushNotificationsApi.getNotifications().toObservable(), lastNotificationIdObservable,
                (notificationItems, lastNotificationId) ->
                        Observable.fromIterable(notificationItems)
                                .map(notificationItem -> {
                                    int compareValue = PushNotificationsApi.compareItemsIds(lastNotificationId, notificationItem.getId());
                                    // An item is read when compareItemsIds, given the stored id
                                    // first and the item id second, returns zero or more.
                                    boolean isRead = compareValue >= 0;
                                    return new ItemPushNotification(isRead, notificationItem);
                                }).toList().blockingGet());
    }

    @Override
    public Single<Long> insertLastNotificationIdForCity(String lastNotificationId, String cityId) {
        return mLastNotificationIdDao.insert(new LastNotificationIdEntity(cityId, lastNotificationId));
    }
}
