package icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talnetor.note.R;
import com.talnetor.note.core.ui.select_class.ClassBean;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import resource.ResourceHelper;
import utils.JsonUtils;

/**
 * Icons of the note classes. The built-in classes and their drawable names come from the class
 * lists in the assets "noteclassifyout" and "noteclassifyin"; any other class (one the user added,
 * a transfer) gets R.drawable.class_custom.
 */
public class CategoryIconResolver {

    /** Built-in class name to drawable name. */
    public static final Map<String, String> icons = loadIcons();

    private static Map<String, String> loadIcons() {
        Map<String, String> map = new HashMap<>();
        for (String asset : new String[]{"noteclassifyout", "noteclassifyin"}) {
            for (ClassBean group : JsonUtils.parseList(ResourceHelper.readAsset(asset), ClassBean[].class)) {
                for (ClassBean bean : group.getData()) {
                    map.put(bean.getName(), bean.getIcon());
                }
            }
        }
        return map;
    }

    public static Drawable getIcon(String classify) {
        String name = icons.get(classify);
        Context context = AppContext.context;
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return ResourceHelper.getDrawable(id != 0 ? id : R.drawable.class_custom);
    }
}
