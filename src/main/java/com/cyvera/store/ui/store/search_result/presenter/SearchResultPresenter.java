/*
 * Presenter for the search result screen that asks its model for data and turns each reply into
 * calls on the view. search passes the keyword, the paging cursors and the sort order through. It
 * hands back the goods from the "page" field along with the next min_id and tb_p cursors.
 * parseGood sends a pasted good string and builds one GoodGen per returned item, computing prices,
 * discount text and commission locally. The model is created in the constructor and is cancelled
 * and set to null in onDestroy, so search and parseGood must not be called after that.
 */
package com.cyvera.store.ui.store.search_result.presenter;

import com.blankj.utilcode.util.JsonUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.bean.state.GoodGen;

import app.base.ModelViewHolder;

import java.util.ArrayList;
import java.util.List;

import o7.SearchResultModelContract;
import o7.SearchResultPresenterContract;
import o7.SearchResultView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;
import q6.SearchUtils;
import util.DecimalFormatter;

public class SearchResultPresenter extends ModelViewHolder<SearchResultModelContract, SearchResultView> implements SearchResultPresenterContract {

    public SearchResultPresenter(SearchResultView view) {
        super(view);
        model = new p7.SearchResultModel(this);
    }

    @Override
    public void search(String keyword, long id, long tbPage, int sort) {
        model.search(keyword, id, tbPage, sort, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                // A network failure is reported as an empty page that keeps the caller's own
                // cursors, so the view treats it like the end of results rather than an error.
                view.onGoodsLoaded(new ArrayList<>(), id, tbPage);
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A reply that arrives but is not marked successful goes to onLoadFailed with the
                // server code instead.
                if (!result.isSuccess()) {
                    view.onLoadFailed(result.getCode());
                    return;
                }
                // Both cursors fall back to 1 when the field is missing; the view stores them and
                // sends them back as the next request's tbPage and id.
                long nextPage = utils.JsonUtils.getLong(result.getData(), "tb_p", 1);
                long min_id = utils.JsonUtils.getLong(result.getData(), "min_id", 1);

                List<GoodsBean> list = utils.JsonUtils.toList(utils.JsonUtils.getField(result.getData(), "page"), GoodsBean[].class);

                view.onGoodsLoaded(list, min_id, nextPage);

            }
        });
    }

    @Override
    public void parseGood(String good) {
        // Only strings that contain "http", or that split on "$" into exactly three parts, are
        // sent on; for example "a$b$c" passes, while "a$b" returns with no view callback at all.
        if (!good.contains("http") && good.split("\\$").length != 3) {
            return;
        }
        model.parseGood(good, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.onLoadFailed(code);
            }

            @Override
            public void onSuccess(HttpResult result) {

                if (result.isSuccess()) {
                    List<GoodGen> goodGenList = new ArrayList<>();
                    // A missing "page" array gives an empty list, so the view still receives
                    // onGoodGensLoaded, just with no items.
                    JSONArray jsonArray = JsonUtils.getJSONArray(result.getData(), "page", new JSONArray());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = null;
                        try {
                            temp = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        double rates = JsonUtils.getDouble(temp, "rates");
                        double endPrice = JsonUtils.getDouble(temp, "item_end_price");
                        double originPrice = JsonUtils.getDouble(temp, "item_price");
                        // Commission and discount are derived here from the rate and end price,
                        // not read from the reply; see commission and formatDiscount.
                        double commissionDouble = commission(rates, endPrice);
                        String coupon_money = JsonUtils.getString(temp, "coupon_money");
                        String discount = formatDiscount(rates, endPrice, originPrice);

                        String itemend_price = DecimalFormatter.format(endPrice);
                        String item_id = JsonUtils.getString(temp, "item_id");
                        String item_pic = JsonUtils.getString(temp, "item_pic");
                        String item_price = DecimalFormatter.format(originPrice);
                        String month_sale = JsonUtils.getString(temp, "month_sale");
                        String sales2 = JsonUtils.getString(temp, "month_sale");
                        String item_title = JsonUtils.getString(temp, "item_title");
                        String title2 = JsonUtils.getString(temp, "item_title");
                        String shopName = JsonUtils.getString(temp, "shop_name");
                        int plat_type = JsonUtils.getInt(temp, "plat_type");
                        // plat_type 0 to 4 maps through the table (0 and 1 both to 0); any other
                        // value is taken as 0.
                        int[] platTypes = new int[]{0, 0, 2, 4, 5};
                        int plat = plat_type >= 0 && plat_type < platTypes.length ? platTypes[plat_type] : 0;
                        String image = JsonUtils.getString(temp, "item_pic");
                        String commission = DecimalFormatter.format(commissionDouble, "0.##");
                        String rate = DecimalFormatter.format(rates, "0.##");
                        String item_url = JsonUtils.getString(temp, "click_url");

                        GoodGen goodGen = new GoodGen(coupon_money,
                                discount,
                                itemend_price,
                                item_id,
                                item_pic,
                                item_price,
                                month_sale,
                                sales2,
                                item_title,
                                title2,
                                shopName,
                                plat,
                                image,
                                commission,
                                rate,
                                "-1",
                                item_url);


                        goodGenList.add(goodGen);
                        // Each built item is also handed to SearchUtils.save as it is added to the
                        // list.
                        SearchUtils.save(0, 1, goodGen);
                    }
                    view.onGoodGensLoaded(goodGenList);
                } else {
                    view.onLoadFailed(result.getCode());
                }

            }
        });
    }

    /**
     * Discount is the price minus commission, times ten, over the original price plus 0.01. With
     * rates 20, nowPrice 100 and originPrice 200, commission is 10, giving 900 / 200.01, about
     * 4.5, which is formatted with the suffix. Values above 9.8 give an empty string; for example,
     * rates 0 with both prices at 100 gives about 9.999.
     */
    private String formatDiscount(double rates, double nowPrice, double originPrice) {
        double currentCommision = commission(rates, nowPrice);
        double t1 = (nowPrice - currentCommision) * 10;
        double discount = (t1 / (originPrice + 0.01));

        if (discount > 9.8) {
            return "";
        }

        return DecimalFormatter.format(discount) + "折";
    }

    /**
     * Half of rates percent of price: rates 20 and price 100 give 0.01 * 20 * 100 = 20, halved to
     * 10.
     */
    private Double commission(double rates, double price) {
        double current = 0.01 * rates * price;
        return current * 0.5;
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled by model before the reference is released.
        HttpRequest.cancel(model);
        model = null;
    }
}
