/*
 * Holds six PayBean slots, pay1 to pay6, each with a string total and num, and getPayList gathers
 * them into a list in that fixed order. Pay1Bean and Pay2Bean carry the same two values as ints.
 */
package com.renlania.app.entity;

import java.util.ArrayList;
import java.util.List;

public class PayNumInfo {

    private PayBean pay1;
    private PayBean pay2;
    private PayBean pay3;
    private PayBean pay4;
    private PayBean pay5;
    private PayBean pay6;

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

    public PayBean getPay5() {
        return pay5;
    }

    public PayBean getPay6() {
        return pay6;
    }

    /**
     * Builds a new ArrayList on each call with exactly six entries. A slot that was never set
     * stays in place as null, so with only pay1 and pay2 set the result is [pay1, pay2, null,
     * null, null, null]. Changing the list does not touch the fields, but its elements are the
     * same PayBean objects.
     */
    public List<PayBean> getPayList() {
        List<PayBean> list = new ArrayList<>();
        list.add(pay1);
        list.add(pay2);
        list.add(pay3);
        list.add(pay4);
        list.add(pay5);
        list.add(pay6);
        return list;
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

    public void setPay5(PayBean pay5) {
        this.pay5 = pay5;
    }

    public void setPay6(PayBean pay6) {
        this.pay6 = pay6;
    }

    @Override
    public String toString() {
        // Relies on PayBean.toString for each slot; an unset slot prints as null.
        return "PayNumInfo{" +
                "pay1=" + pay1 +
                ", pay2=" + pay2 +
                ", pay3=" + pay3 +
                ", pay4=" + pay4 +
                ", pay5=" + pay5 +
                ", pay6=" + pay6 +
                '}';
    }

    /**
     * Holds the same two values as PayBean but as ints, which read 0 rather than null when unset.
     */
    public static class Pay1Bean {

        private int total;
        private int num;

        public int getTotal() {
            return total;
        }

        public int getNum() {
            return num;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class Pay2Bean {

        private int total;
        private int num;

        public int getTotal() {
            return total;
        }

        public int getNum() {
            return num;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class PayBean {

        private String total;
        private String num;

        public String getNum() {
            return num;
        }
        public String getTotal() {
            return total;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Prints without quotes, so total "6" and num "60" give PayBean{total=6, num=60},
            // which looks the same as ints would.
            return "PayBean{" +
                    "total=" + total +
                    ", num=" + num +
                    '}';
        }
    }
}
