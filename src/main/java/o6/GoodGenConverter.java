package o6;

import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.state.GoodGen;

import java.util.List;

import util.DecimalFormatter;

/**
 * Turns a good's detail into the display record kept for favourites, history and sharing. Earnings
 * and discount use half the commission rate, as the detail screen shows them; shop type "B" is
 * Tmall (1), anything else Taobao (0).
 */
public class GoodGenConverter {

    public static GoodGen toGoodGen(GoodDetailBean bean) {
        double earn = bean.getItemendprice() * bean.getTkrates() * 0.5 / 100;
        double discount = (bean.getItemendprice() - earn) * 10 / (bean.getItemprice() + 0.001);
        List<String> images = bean.getImages();
        String pic = images == null || images.isEmpty() ? "" : images.get(0);
        String sales = String.valueOf(bean.getItemsale());
        return new GoodGen(bean.getCouponmoney(),
                DecimalFormatter.format(discount, "0.0") + "折",
                DecimalFormatter.format(bean.getItemendprice()),
                bean.getItemid(),
                pic,
                DecimalFormatter.format(bean.getItemprice()),
                sales,
                sales,
                bean.getItemtitle(),
                bean.getItemtitle(),
                bean.getShopname(),
                "B".equals(bean.getShoptype()) ? 1 : 0,
                pic,
                DecimalFormatter.format(earn, "0.##"),
                DecimalFormatter.format(bean.getTkrates() * 0.5, "0.##"),
                String.valueOf(bean.getVideoid()),
                "");
    }
}
