package com.drarotix.myantsms.fragments.clocking;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.functions.Function;

/**
 * RxJava Function that passes each Connectivity value, with the six stored arguments, to
 * HomeClockingFragment._lambda$pingServer$4 and returns its result.
 */
public final class _$$Lambda$HomeClockingFragment$fmgDiYU_vXRr8lMiTIAAbnQxsM8 implements Function {
    private final String f$0;
    private final String f$1;
    private final String f$2;
    private final double f$3;
    private final double f$4;
    /**
     * Boxed Boolean, so it may be null; it is passed on unchanged.
     */
    private final Boolean f$5;

    public _$$Lambda$HomeClockingFragment$fmgDiYU_vXRr8lMiTIAAbnQxsM8(String firstText, String secondText, String thirdText,
            double firstValue, double secondValue, Boolean flag) {
        this.f$0 = firstText;
        this.f$1 = secondText;
        this.f$2 = thirdText;
        this.f$3 = firstValue;
        this.f$4 = secondValue;
        this.f$5 = flag;
    }

    @Override
    public final Object apply(Object connectivity) throws Exception {
        return HomeClockingFragment._lambda$pingServer$4(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (Connectivity) connectivity);
    }
}
