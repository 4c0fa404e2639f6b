package app.function;

/**
 * 两个参数的 Lambda 函数
 *
 * @param <P1> 第一个参数类型
 * @param <P2> 第二个参数类型
 * @param <R>  返回类型参数
 */
@kotlin.Metadata
public interface Function2<P1, P2, R> extends kotlin.Function<R> {
    /**
     * Called with two arguments, in order P1 then P2.
     */
    public R invoke(P1 p1, P2 p2);
}
