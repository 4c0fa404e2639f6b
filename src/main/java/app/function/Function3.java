package app.function;

/**
 * 三个参数的 Lambda 函数
 *
 * @param <P1> 第一个参数类型
 * @param <P2> 第二个参数类型
 * @param <P3> 第三个参数类型
 * @param <R>  返回类型参数
 */
@kotlin.Metadata
public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    /**
     * Called with three arguments, in order P1, P2 and P3.
     */
    public R invoke(P1 p1, P2 p2, P3 p3);
}
