package com.galmevio.shifu.data.repository;

import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification;
import com.galmevio.shifu.data.entities.ItemPushNotification;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Notifications received on this device, and the remote push history of a city with its read state.
 */
public interface INotificationRepository {
    void markAllAsOld();

    void addNotification(PushNotification item);

    Observable<List<PushNotification>> getAllNotifications();

    /**
     * A Single gives one value or an error per subscription; the Observable methods here can keep
     * emitting.
     */
    Single<String> getLastNotificationIdForCity(String cityId);

    Observable<Integer> getUnreadPushNotificationCount(String cityId);

    Observable<List<ItemPushNotification>> getPushNotificationItems(String cityId);

    Single<Long> insertLastNotificationIdForCity(String lastNotificationId, String cityId);
}
