/*
 * Declares static native methods and nothing else: there are no fields, no state and no Java
 * bodies, so every call goes straight into native code through JNI. Each method must resolve to a
 * symbol in a native library that has been loaded, for example with System.loadLibrary, before the
 * first call, or the call throws UnsatisfiedLinkError. Because every member is static, the native
 * side receives the class rather than an instance. No order between calls is enforced here, and no
 * argument is checked on the Java side.
 */
package com.dradenor.J;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance carries nothing,
 * since every member is static.
 */
public class N {
    /**
     * Many methods below, this one included, take a long followed by an Object as their first two
     * parameters; nothing in this class checks those values or links one call to another.
     */
    public static native void M$dQdZZD(long arg1, Object arg2);

    public static native int M$y3wyZQ(long arg1, Object arg2, int arg3);

    public static native void M0EHkIHm(String arg1, String arg2);

    public static native void M0Rxyhjz(long arg1, Object arg2);

    public static native long M0ZR7ein(Object arg1, long arg2, boolean arg3, boolean arg4, boolean arg5, int arg6, boolean arg7, int arg8);

    public static native void M1WH75r6(long arg1, Object arg2, long arg3);

    public static native void M2NwZho3(String[] arg1);

    public static native long M2Y6Efrn(Object arg1, long arg2, long arg3);

    public static native void M2fxNVWX(long arg1, Object arg2, long arg3);

    public static native long M2uo5R_U(Object arg1, long arg2, String arg3);

    public static native void M31U7Tpu(String arg1, String arg2);

    public static native void M39Kg9ua(String arg1);

    public static native int M3KhpUvk(int arg1);

    public static native void M4CMsM29();

    public static native boolean M4oo2_fK(String arg1, String arg2);

    public static native void M5Rd8371(long arg1, Object arg2, int arg3, boolean arg4);

    public static native void M6GDQKmn();

    public static native void M6ah6eRe(String arg1, long arg2);

    /**
     * With twelve parameters, the argument order must match the native definition exactly, because
     * JNI binds a native method by name and passes arguments by position.
     */
    public static native long M75g3UEh(Object arg1, long arg2, String arg3, int arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, int arg9, boolean arg10, int arg11, int arg12);

    public static native boolean M7AHLyRj(int arg1);

    public static native long M7EryL65(Object arg1, long arg2, long arg3);

    public static native boolean M7VwYkN$(String arg1);

    public static native void M7dPhkar(long arg1, Object arg2, int arg3);

    public static native void M87pQNqP(long arg1, Object arg2);

    public static native boolean M8GvH6o5(long arg1, Object arg2);

    public static native void M8vyhZHg(long arg1, Object arg2);

    public static native long M9Mli2ij(Object arg1);

    public static native void M9iCQ5nP();

    public static native void M9rFis60(long arg1, Object arg2, int arg3, String arg4);

    public static native void MBE$q8QD();

    public static native void MCJbKKlS(long arg1, Object arg2, long arg3, String arg4);

    public static native void MCdOl96Z(long arg1, Object arg2, String arg3, String arg4);

    public static native void MCfZMpFp(long arg1, Object arg2);

    public static native void MCxIML_6(String arg1, long arg2, int arg3, long arg4);

    public static native String[] MD0qz0FU();

    public static native boolean MDPlEo69(long arg1, Object arg2, int arg3, String arg4);

    public static native void MDa_M7DJ(String arg1, String arg2);

    public static native void MDoYVVUB(long arg1, Object arg2, int arg3, int arg4, int arg5);

    public static native int MEu9Vh2u();

    public static native void MFnE2DOs(long arg1, Object arg2);

    public static native void MGHOHSmd();

    public static native void MGsolOGa();

    public static native void MIEfl6K6(long arg1, Object arg2);

    public static native void MIdTJeJy();

    public static native long MItvHfJl(Object arg1);

    public static native void MKJOMXdn(long arg1, Object arg2);

    public static native void MLGAc8TC(long arg1, Object arg2, boolean arg3);

    public static native void MLaKH4h$(long arg1, Object arg2);

    public static native boolean MLy0Pofh(long arg1, Object arg2, String arg3, boolean arg4);

    public static native void MMhY3pEE(String arg1, long arg2);

    public static native boolean MOOly7vR(long arg1, Object arg2, String arg3, boolean arg4);

    public static native void MOzdhwMt(String arg1, long arg2, long arg3);

    public static native void MPiyDm3h();

    /**
     * Mixes primitives, a byte array, an Object, a long and a String; null arrays, objects or
     * strings pass through unchecked.
     */
    public static native void MQd5hNQD(int arg1, boolean arg2, boolean arg3, byte arg4, byte[] arg5, Object arg6, long arg7, String arg8);

    public static native void MR7aAzv1(String arg1, long arg2, int arg3, long arg4);

    public static native long MRWg4Sqh(Object arg1, long arg2, String arg3);

    public static native void MRynKEYw(long arg1);

    public static native void MStfjNlS(long arg1, Object arg2, String arg3, String arg4, String arg5);

    public static native void MTEMf$ut(long arg1, Object arg2, String arg3, String arg4, String arg5);

    public static native void MTVzkN3o(String arg1);

    public static native void MUwSuVP5(long arg1, Object arg2, long arg3, int arg4);

    public static native boolean MVCyqUYm(String arg1, String arg2);

    public static native long MVJ5mbMv();

    public static native String MVQXGDu1(String arg1);

    public static native void MW4PQEsn(long arg1, Object arg2, Object arg3);

    public static native boolean MWRNMNOJ(long arg1);

    public static native void MWaRnGWL(long arg1, Object arg2, long[] arg3);

    public static native int MXJLoarq(String arg1);

    public static native long MXKEG1wK(long arg1);

    public static native String MXKfWx83();

    public static native int MXZa7$fe();

    public static native boolean MXubfPnt();

    public static native void MY9WuFF2(long arg1);

    public static native String MYCsv$uy(String arg1);

    public static native void MYgCkHcM(long arg1, String arg2, byte[][] arg3, boolean arg4, long arg5);

    public static native void MYqLp63F();

    public static native String MZHbks4h(int arg1);

    public static native void MZPn0Yhi(long arg1, Object arg2, boolean arg3);

    public static native boolean MZf102MV(long arg1, Object arg2, String arg3);

    public static native void MZqilY9k(long arg1, Object arg2, String arg3);

    public static native void M_$qvq6r();

    public static native void M_FH_4kv(long arg1);

    public static native void M_j_3$KG(String[] arg1);

    public static native long M_wEzb$p(String arg1, long arg2, int arg3, int arg4, int arg5, int arg6);

    public static native void MaM5ACUH(long arg1, long arg2);

    public static native void Mapgw4oh(String arg1);

    public static native void MbIMo3mn(long arg1, Object arg2, int arg3, long arg4);

    /**
     * Takes five arrays at once; this class does not check that they are non-null or that their
     * lengths agree.
     */
    public static native void McFVt$Qq(String[] arg1, int[] arg2, int[] arg3, long[] arg4, long[] arg5);

    public static native void McJS5CSj();

    public static native void Md9FmqC2(int arg1, String arg2);

    public static native long MdCPIqzL(int arg1, int arg2, boolean arg3, boolean arg4, byte arg5, byte[] arg6);

    public static native void MdPom3XV(String arg1);

    public static native long MdQ27wvF(String arg1, long arg2, int arg3);

    public static native void MdYLyFk8(long arg1);

    public static native void MdcvFNVP(long arg1, Object arg2, boolean arg3);

    public static native void Mdd2OcOg(long arg1, Object arg2, String arg3, String arg4, String arg5);

    public static native boolean MdiYnBiS(long arg1, Object arg2, String arg3, String arg4);

    public static native void Mdpp3L2x(long arg1, Object arg2, boolean arg3);

    public static native long MeNN4IT9(String arg1, long arg2, boolean arg3);

    /**
     * The widest signature here, with fourteen parameters, so a change to its parameter list here
     * must be matched by the native definition.
     */
    public static native long MeT7nQy0(String arg1, String arg2, boolean arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, int arg8, long arg9, String arg10, long arg11, boolean arg12, boolean arg13, int arg14);

    public static native void MedZsyPx(long arg1, Object arg2, boolean arg3);

    public static native void MexCyz9H(String arg1, String arg2);

    public static native void Mf4wdJEm(String arg1, long arg2);

    public static native void MfwoztTg(long arg1, Object arg2);

    public static native long MhCAIor3();

    public static native String MhPLBPQ0(String arg1, String arg2);

    public static native void Mi18ChPi(long arg1, Object arg2, int arg3, int arg4, int arg5);

    public static native void Mi3utbSm(String arg1);

    public static native void MidnjcDo(String arg1);

    public static native boolean MjV$aGjS(String arg1, byte[] arg2);

    public static native byte[] Mk1bRWpj();

    public static native void MkR3PFpp(long arg1, String arg2, int arg3, int arg4);

    public static native void Mkts6uCh(long arg1, Object arg2);

    public static native void MmR1g9sx(int arg1);

    public static native void Mm_VkBVW(long arg1, Object arg2, String arg3, int arg4, String arg5, String[] arg6);

    public static native boolean MmdBMjfq(long arg1, Object arg2);

    public static native void Mn9o2gbl(int arg1);

    public static native void MoHmK32i(long arg1, long arg2);

    public static native void MpJugqoo(long arg1);

    public static native void MpaxHa0a(String arg1, long arg2, int arg3, long arg4);

    public static native int Mpo1IVyk(long arg1, Object arg2, String arg3, int arg4, String arg5, String[] arg6, boolean arg7);

    public static native void Mq8WZRmT();

    public static native boolean MqDyjZKU(long arg1, Object arg2, Object arg3, int arg4, int arg5);

    public static native void MqkPTtTT(long arg1, Object arg2, boolean arg3, boolean arg4, boolean arg5);

    public static native void MqqAfPu0(long arg1, Object arg2, String arg3, int arg4);

    public static native boolean MrLqRvZL(long arg1, Object arg2, Object arg3, int arg4, int arg5);

    public static native void MsHkbv6G(long arg1, Object arg2, String arg3, boolean arg4, int arg5);

    public static native long MsYUudaD(String arg1, long arg2, int arg3, int arg4, int arg5, int arg6);

    public static native void Mt2erS25();

    public static native String Mtthhj6c(String arg1);

    public static native void MuE$sOhG(String arg1, long arg2, int arg3, long arg4);

    public static native String Mv6ut2VC();

    public static native boolean MvlRRjQA(long arg1, Object arg2, Object[] arg3, int[] arg4, int[] arg5, boolean arg6);

    public static native int Mvw7Apuh(String arg1, int arg2);

    public static native void MwOGrLrr(long arg1, Object arg2, String arg3, String arg4);

    public static native String MxHHlNUa(String arg1);

    public static native long MxW8DfA6(long arg1, Object arg2);

    public static native void My8lHZTg(String arg1, long arg2, long arg3);

    /**
     * The only method here that takes a Throwable; a null value is passed on as is.
     */
    public static native void MyCrtPCS(boolean arg1, Throwable arg2);

    public static native void MyQHmzzc(long arg1, Object arg2, boolean arg3);

    public static native void MzB0rP1m(String arg1);

    public static native boolean MzG6IRj_(long arg1, Object arg2, byte[] arg3, boolean arg4);

    public static native boolean MzMgPKNz(String arg1);

    public static native boolean MzjTuQXH(long arg1, Object arg2, String arg3, String arg4);
}
