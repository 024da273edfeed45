/*
 * A list of goods, each with an id, an icon string and a long expireSeconds value.
 */
package app.model3;

import java.util.List;

public class GoodsListResponse {
    public List<GoodsInfo> goodsList;

    public static class GoodsInfo {
        public String goodsId;
        public String goodsIcon;
        public long expireSeconds;
    }
}
