// Stand-in for the Cocos Creator 3.x engine's Java-to-script bridge (the engine can't be had
// here): the script engine is the console, so what the app sends is printed as "evalString <script>".
package com.cocos.lib;

public class CocosJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("evalString " + value);
    }
}
