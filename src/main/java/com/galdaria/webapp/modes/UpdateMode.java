/*
 * Gson shape of the update reply: a datas object holding an integer v_no and a string app_path,
 * filled into the private fields by name.
 */
package com.galdaria.webapp.modes;

/**
 * 检查更新接口返回的JSON
 */
public class UpdateMode {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private int v_no;
        private String app_path;

        public int getV_no() {
            return v_no;
        }

        public String getApp_path() {
            return app_path;
        }
    }
}
