/*
 * Turns an arbitrary data object into another object, given a Context.
 */
package app.convert;

import android.content.Context;

public interface Converter {
    Object convert(Context context, Object data);
}
