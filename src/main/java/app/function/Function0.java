package app.function;

/**
 * 无参 Lambda 函数
 *
 * @param <R> 返回类型参数
 */
@kotlin.Metadata
public interface Function0<R> extends kotlin.Function<R> {
    /**
     * Called with no arguments and returns a value of type R.
     */
    public R invoke();
}
