/*
 * Gson target for nav_menu.json: a menus array whose items carry id, name and icon, filled into
 * the private fields by name.
 */
package com.galdaria.webapp.modes;

import java.util.List;

/**
 * 导航菜单配置（res/raw/nav_menu.json）
 */
public class NavMenuConfig {
    private List<NavigtionMenu> menus;

    public List<NavigtionMenu> getMenus() {
        return menus;
    }

    public static class NavigtionMenu {
        private int id;
        private String name;
        private String icon;

        /**
         * MainActivity dispatches on this id, using 100 to 600 in steps of 100.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
