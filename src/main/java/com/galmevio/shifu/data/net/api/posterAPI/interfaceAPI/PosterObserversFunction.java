/*
 * Builds a reusable step that turns an APIInterfacePoster into the result of its createReservation
 * call, using arguments fixed when the object was built. All fields are final, so every call to
 * apply passes the same values; only the poster it receives differs from call to call.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI;

import io.reactivex.functions.Function;

/**
 * RxJava Function that carries fourteen captured values and hands them to createReservation of
 * the APIInterfacePoster it receives.
 */
public final class PosterObserversFunction implements Function {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final String sixth;
    public final int status;
    public final String seventh;
    public final String eighth;
    public final String ninth;
    public final String tenth;
    public final String eleventh;
    public final String twelfth;
    public final String thirteenth;


    /**
     * The parameter order is exactly the order apply forwards to createReservation, with the int
     * status in seventh place between sixth and seventh. Since the other thirteen are all Strings,
     * swapping two of them still compiles but hands the values to the wrong parameters.
     */
    public PosterObserversFunction(String first, String second, String third, String fourth, String fifth,
                                   String sixth, int status, String seventh, String eighth, String ninth,
                                   String tenth, String eleventh, String twelfth, String thirteenth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.status = status;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
    }


    @Override
    public final Object apply(Object poster) {
        // Function is used raw, so the input arrives as Object. Anything that is not an
        // APIInterfacePoster throws ClassCastException, and a null poster passes the cast but
        // fails with NullPointerException on the call.
        return ((APIInterfacePoster) poster).createReservation(first, second, third, fourth, fifth, sixth, status,
                seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth);
    }
}
