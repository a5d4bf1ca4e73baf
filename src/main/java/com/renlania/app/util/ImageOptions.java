package com.renlania.app.util;

public class ImageOptions {

    public static com.a.a.b.c_2 defaultOptions() {
        return new com.a.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .a(new com.a.a.b.c.c_2(0))
                .a();
    }

    public static com.a.a.b.c_2 optionsForResource(int res) {
        return optionsWithDisplayer(res, 0);
    }

    public static com.a.a.b.c_2 optionsWithDisplayer(int res, int radius) {
        return new com.a.a.b.c_2.a_2().a(res)
                .b(res)
                .c(res)
                .a(true)
                .b(true)
                .c(true)
                .a(new com.a.a.b.c.c_2(radius))
                .a();
    }

    public static com.a.a.b.c_2 circleOptions(){
        return new com.a.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .a(new com.a.a.b.c.b_2())
                .a();
    }

    public static com.a.a.b.c_2 circleOptionsForResource(int res){
        return new com.a.a.b.c_2.a_2().a(res)
                .b(res)
                .c(res)
                .a(true)
                .b(true)
                .c(true)
                .a(new com.a.a.b.c.b_2())
                .a();
    }

    public static com.a.a.b.c_2 plainOptionsForResource(int res){
        return new com.a.a.b.c_2.a_2().a(res)
                .b(res)
                .c(res)
                .a(true)
                .b(true)
                .c(true)
                .a();
    }
}
