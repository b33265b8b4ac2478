/*
 * Adapts a wrapped timing record to the RequestTimings contract by turning pairs of its timestamps
 * into millisecond differences via getTime(). Any missing timestamp or count yields 0 instead of
 * throwing. The record is kept for the object's lifetime and read on every call, so results follow
 * its current state. Only dnsDuration and requestEndTime substitute a derived value when their
 * first reading is absent or not positive.
 */
package app.okhttp3.cronet;

class CronetRequestTimings extends RequestTimings {
    private final com.dradenor.org.chromium.net.z.b_2 timings;

    CronetRequestTimings(com.dradenor.org.chromium.net.z.b_2 timings) {
        this.timings = timings;
    }

    // Falls back to end minus start when no positive value is reported
    @Override
    long dnsDuration() {
        // Null is mapped to 0 before unboxing; e.g. m() null, k() at 1500 and a() at 1000 gives
        // 500.
        long val = timings.m() != null ? timings.m() : 0;
        return (val <= 0 && timings.k() != null && timings.a() != null) ?
                timings.k().getTime() - timings.a().getTime() : val;
    }

    @Override
    long connectDuration() {
        return timings.c() != null && timings.b() != null ?
                timings.c().getTime() - timings.b().getTime() : 0;
    }

    @Override
    long sslDuration() {
        return timings.e() != null && timings.d() != null ?
                timings.e().getTime() - timings.d().getTime() : 0;
    }

    @Override
    long sendDuration() {
        return timings.g() != null && timings.f() != null ?
                timings.g().getTime() - timings.f().getTime() : 0;
    }

    @Override
    long receiveHeadersDuration() {
        return timings.i() != null && timings.h() != null ?
                timings.i().getTime() - timings.h().getTime() : 0;
    }

    @Override
    long requestDuration() {
        // Measured from i() to j(), so it starts where receiveHeadersDuration ends, and
        // responseDuration continues from j() to k().
        return timings.j() != null && timings.i() != null ?
                timings.j().getTime() - timings.i().getTime() : 0;
    }

    @Override
    long responseDuration() {
        return timings.k() != null && timings.j() != null ?
                timings.k().getTime() - timings.j().getTime() : 0;
    }

    @Override
    long receivedByteCount() {
        return timings.n() != null ? timings.n().longValue(): 0;
    }

    @Override
    long sentByteCount() {
        return timings.o() != null ? timings.o().longValue() : 0;
    }

    @Override
    long requestStartTime() {
        return timings.a() != null ? timings.a().getTime() : 0;
    }

    // Falls back to start time plus the reported total when no end time is set
    @Override
    long requestEndTime() {
        long val = timings.k() != null ? timings.k().getTime() : 0;
        // Example: k() null, a() at 1000 and m() 250 gives 1250; a k() time of zero or below also
        // takes this path.
        return (val <= 0 && timings.a() != null && timings.m() != null) ?
                (timings.a().getTime() + timings.m()) : val;
    }

    @Override
    boolean isSocketReused() {
        return timings.l();
    }
}
