package app.function;

/**
 * 十一个参数的 Lambda 函数
 *
 * @param <P1>  第一个参数类型
 * @param <P2>  第二个参数类型
 * @param <P3>  第三个参数类型
 * @param <P4>  第四个参数类型
 * @param <P5>  第五个参数类型
 * @param <P6>  第六个参数类型
 * @param <P7>  第七个参数类型
 * @param <P8>  第八个参数类型
 * @param <P9>  第九个参数类型
 * @param <P10> 第十个参数类型
 * @param <P11> 第十一个参数类型
 * @param <R>   返回类型参数
 */
@kotlin.Metadata
public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends kotlin.Function<R> {
    /**
     * Called with eleven arguments, in order P1 through P11, and returns R.
     */
    public R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8, P9 p9, P10 p10, P11 p11);
}
