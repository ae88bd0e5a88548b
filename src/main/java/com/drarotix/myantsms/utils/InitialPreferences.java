/*
 * Builds the startup network requests for the signed-in worker. Each method reads an identifier
 * the app stored earlier through PreferenceUtils, passes it to the shared AntsmsClient for the
 * given context, and returns the resulting Observable without subscribing to it. The first three
 * methods move the request onto the io scheduler and deliver results on the Android main thread.
 * getUserClocking only sets the io scheduler and leaves the delivery thread to the caller.
 */
package com.drarotix.myantsms.utils;

import android.content.Context;

import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InitialPreferences {
    private static final String TAG = InitialPreferences.class.getSimpleName();
    private Invites mInvites;


    public static Observable<Invites> getUserInvitation(Context context) {
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(context);
        String email = currentUser.getData().getEmail();
        AntsmsClient antsmsClientService = AntsmsClient.getInstance(context);
        // subscribeOn applies to the source wherever it sits in the chain, so the request still
        // runs on io even though it is listed after observeOn.
        return antsmsClientService.getCompanyInvitation(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

    }

    public static Observable<Address> getCompanyAddress(Context context) {

        String companyId = PreferenceUtils.getCompanyId(context);

        AntsmsClient antsmsClientService = AntsmsClient.getInstance(context);
        return antsmsClientService.getCompanyAddress(companyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<SingleShift> getUserShift(Context context) {
        // Falls back to null when no shiftId was ever saved, and that null is passed straight to
        // getUserShifts.
        String shiftId = PreferenceUtils.readSharedSetting(context, "shiftId", null);

        AntsmsClient antsmsClientService = AntsmsClient.getInstance(context);
        return antsmsClientService.getUserShifts(shiftId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Clocking> getUserClocking(Context context) {
        AntsmsClient antsmsClientService = AntsmsClient.getInstance(context);
        return antsmsClientService.getClockingToday()
                .subscribeOn(Schedulers.io());
    }
}
