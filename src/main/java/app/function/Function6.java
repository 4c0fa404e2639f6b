package app.function;

/**
 * 六个参数的 Lambda 函数
 *
 * @param <P1> 第一个参数类型
 * @param <P2> 第二个参数类型
 * @param <P3> 第三个参数类型
 * @param <P4> 第四个参数类型
 * @param <P5> 第五个参数类型
 * @param <P6> 第六个参数类型
 * @param <R> 返回类型参数
 */
@kotlin.Metadata
public interface Function6<P1, P2, P3, P4, P5, P6, R> extends kotlin.Function<R> {
    /**
     * Called with six arguments, in order P1 through P6.
     */
    public R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);
}
