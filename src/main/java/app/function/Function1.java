package app.function;

/**
 * 一个参数的 Lambda 函数
 *
 * @param <P1> 第一个参数类型
 * @param <R>  返回类型参数
 */
@kotlin.Metadata
public interface Function1<P1, R> extends kotlin.Function<R> {
    /**
     * Called with one argument of type P1 and returns R.
     */
    public R invoke(P1 p1);
}
