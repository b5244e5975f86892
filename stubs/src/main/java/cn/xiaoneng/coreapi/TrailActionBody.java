// Stand-in for Xiaoneng (Ntalker) chat's TrailActionBody: one step of the visitor's trail (page or order).
package cn.xiaoneng.coreapi;

public class TrailActionBody {

    public String ttl;
    public String url;
    public String sellerid;
    public String orderid;
    public String orderprice;
}
