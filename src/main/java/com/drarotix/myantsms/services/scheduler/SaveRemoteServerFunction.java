package com.drarotix.myantsms.services.scheduler;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.functions.Function;

/*
 * Passes the captured values and the connectivity state on to DistanceJobService#saveRemoteServerWhenConnected
 */
public final class SaveRemoteServerFunction implements Function {
    /**
     * The constructor captures these values once, and every apply call forwards the same set.
     */
    private final DistanceJobService service;
    private final String text;
    private final float ratio;
    private final double amount;
    private final float ratio2;
    private final long startMillis;
    private final long endMillis;
    private final String label;
    private final float ratio3;
    private final double amount2;
    private final double amount3;
    private final double amount4;
    private final double amount5;
    private final int count;
    private final String text2;

    public SaveRemoteServerFunction(DistanceJobService service, String text, float ratio, double amount, float ratio2, long startMillis, long endMillis, String label, float ratio3, double amount2, double amount3, double amount4, double amount5, int count, String text2) {
        this.service = service;
        this.text = text;
        this.ratio = ratio;
        this.amount = amount;
        this.ratio2 = ratio2;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.label = label;
        this.ratio3 = ratio3;
        this.amount2 = amount2;
        this.amount3 = amount3;
        this.amount4 = amount4;
        this.amount5 = amount5;
        this.count = count;
        this.text2 = text2;
    }

    /**
     * Accepts only a Connectivity; any other object throws ClassCastException. The captured values
     * are passed through in constructor order with the connectivity last, and the method's result
     * is returned unchanged.
     */
    @Override
    public final Object apply(Object connectivity) throws Exception {
        DistanceJobService distanceJobService = service;
        String str = text;
        return distanceJobService.saveRemoteServerWhenConnected(str, ratio, amount, ratio2, startMillis, endMillis,
                label, ratio3, amount2, amount3,
                amount4, amount5,
                count, text2, (Connectivity) connectivity);
    }
}
