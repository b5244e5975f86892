// Stand-in for Xiaoneng (Ntalker) chat's ChatParamsBody: what a chat opens with, and the goods card it may show.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String startPageTitle;
    public String startPageUrl;
    public String matchstr;
    public String erpParam;
    public ItemParamsBody itemparams = new ItemParamsBody();

    public static class ItemParamsBody {
        public int appgoodsinfo_type;
        public int clientgoodsinfo_type;
        public int clicktoshow_type;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_image;
        public String goods_url;
        public String goods_showurl;
        public String itemparam;
    }
}
