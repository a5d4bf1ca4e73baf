/*
 * Holds one price record for a user: identity and contact strings, a status, a remark field and a
 * nested PriceInfoBean with up to four PayBean options, each made of day and price strings.
 * PriceInfoBean also offers the four options as a list, which it builds from pay1 to pay4 on the
 * first request and caches after that.
 */
package com.renlania.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * pubber 推送的不同价格
 */

public class PuberPriceInfo {

    private String id;
    private String user_id;
    private String true_name;
    private String mobile;
    private String other_info;
    /**
     * Null until set, because nothing creates a PriceInfoBean by default; callers check it before
     * reaching into it.
     */
    private PriceInfoBean price_info;
    private String ctime;
    private String status;
    private String beizhu;

    public String getBeizhu() {
        return beizhu;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOther_info() {
        return other_info;
    }

    public PriceInfoBean getPrice_info() {
        return price_info;
    }

    public String getStatus() {
        return status;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public void setPrice_info(PriceInfoBean price_info) {
        this.price_info = price_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public static class PriceInfoBean {

        private PayBean pay1;
        private PayBean pay2;
        private PayBean pay3;
        private PayBean pay4;

        /**
         * getPayBeanList fills this field lazily. It is protected, so code in this package or in a
         * subclass can replace it, and the getter then returns that list unchanged.
         */
        protected List<PayBean> payBeanList;

        public PayBean getPay1() {
            return pay1;
        }

        public PayBean getPay2() {
            return pay2;
        }

        public PayBean getPay3() {
            return pay3;
        }

        public PayBean getPay4() {
            return pay4;
        }

        /**
         * Builds the list only while the field is null, always with four entries in pay1 to pay4
         * order, with null entries for unset slots. Later setPay calls don't reach the cached
         * list: after setPay1(a) and a first call the list is [a, null, null, null], and a later
         * setPay2(b) still leaves it that way. The same list object is returned on every call, so
         * changes made to it persist.
         */
        public List<PayBean> getPayBeanList() {
            if (payBeanList == null) {
                payBeanList = new ArrayList<>();
                payBeanList.add(getPay1());
                payBeanList.add(getPay2());
                payBeanList.add(getPay3());
                payBeanList.add(getPay4());
            }
            return payBeanList;
        }

        public void setPay1(PayBean pay1) {
            this.pay1 = pay1;
        }

        public void setPay2(PayBean pay2) {
            this.pay2 = pay2;
        }

        public void setPay3(PayBean pay3) {
            this.pay3 = pay3;
        }

        public void setPay4(PayBean pay4) {
            this.pay4 = pay4;
        }

        public static class PayBean {

            /**
             * Both day and price are strings, and no numeric check is made here.
             */
            private String day;
            private String price;

            public String getDay() {
                return day;
            }

            public String getPrice() {
                return price;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
