/*
 * Function object with final fields holding the data for one server ping. Each Connectivity value
 * it receives is forwarded, together with those six values, to the static HomeClockingFragment
 * method, so one instance serves every emission.
 */
package com.drarotix.myantsms.fragments.clocking;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * RxJava Function that passes each Connectivity value, with the six stored arguments, to
 * HomeClockingFragment.pingServerWhenConnected and returns its result.
 */
public final class PingServerWhenConnected implements Function<Connectivity, Observable<retrofit2.Response<Void>>> {
    private final String staffId;
    private final String userLatitude;
    private final String userLongitude;
    /**
     * Company longitude is stored and passed before latitude, the reverse of the user pair, so
     * callers must give the constructor arguments in that order.
     */
    private final double companyLongitude;
    private final double companyLatitude;
    /**
     * Boxed Boolean, so it may be null; it is passed on unchanged.
     */
    private final Boolean inOffice;

    public PingServerWhenConnected(String staffId, String userLatitude, String userLongitude,
            double companyLongitude, double companyLatitude, Boolean inOffice) {
        this.staffId = staffId;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
        this.companyLongitude = companyLongitude;
        this.companyLatitude = companyLatitude;
        this.inOffice = inOffice;
    }

    @Override
    public final Observable<retrofit2.Response<Void>> apply(Connectivity connectivity) throws Exception {
        // Exceptions from the static method propagate out of apply, where RxJava turns them into
        // an error on the stream.
        return HomeClockingFragment.pingServerWhenConnected(this.staffId, this.userLatitude, this.userLongitude, this.companyLongitude, this.companyLatitude, this.inOffice, connectivity);
    }
}
