// Stand-in for the Cocos2d-x engine's Java-to-script bridge (the engine can't be had here): the
// script engine is the console, so what the app sends is printed as "evalString <script>".
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println("evalString " + value);
        return 0;
    }
}
