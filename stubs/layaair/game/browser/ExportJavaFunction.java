// Stand-in for the LayaAir runtime's Java-to-script callback (the engine can't be had here): the
// script engine is the console, so each answer is printed as "CallBackToJS <object> <method> <value>".
package layaair.game.browser;

public class ExportJavaFunction {

    public static void CallBackToJS(Object target, String method, Object value) {
        System.out.println("CallBackToJS " + target + " " + method + " " + value);
    }
}
