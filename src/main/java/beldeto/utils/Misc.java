package beldeto.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;

import beldeto.Main;

public class Misc {

    /**
     * Returns the maximum value in the array.
     */
    public static float max(float[]values) {
        // values must be non-empty.
        float max = values[0];
        for(int i = 1;i<values.length;i++){
            if(max < values[i]){
                max = values[i];
            }
        }
        return max;
    }
    
    /**
     * Copies the src buffer from position 0 up to its limit into the dst buffer, then sets the
     * dst position to the former src position.
     */
    public static void copyBuffer(ByteBuffer src, ByteBuffer dst) {
        int oldPos = src.position(); //retain old position
        src.position(0);
        // Copies from index 0 to src's limit. src is left at its limit, not at its old position.
        dst.put(src);
        // dst ends at the old src position, so writing can carry on there.
        dst.position(oldPos);
    }

    public static ByteBuffer reallocateBuffer(ByteBuffer buffer, int newCapacity) {
        // newCapacity must be at least the old buffer's limit. The order is copied because a new
        // buffer starts big-endian.
        ByteBuffer newBuffer = ByteBuffer.allocateDirect(newCapacity);
        newBuffer.order(buffer.order());
        copyBuffer(buffer, newBuffer);
        return newBuffer;
    }

    public static int modulo(int number, int divisior) {
        // The result lies in [0, divisior) for a positive divisior, e.g. modulo(-7, 3) = 3 - 1 =
        // 2, and modulo(-6, 3) = 0.
        if(number >= 0) {
            return number % divisior;
        } else {
            int mod = divisior - ((-number) % divisior);
            if(mod == divisior) {
                return 0;
            } else {
                return mod;
            }
        }
    }

    public static String readText(InputStream in) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        String s;
        while((s = br.readLine()) != null) {
            builder.append(s);
            // Every line, the last included, ends with '\n'.
            builder.append('\n');
        }

        return builder.toString();
    }

    /**
     * Works as ClassLoader.getResource but also resolves the ../ segments
     */
    public static URL getResource(String res) {
        res = resolvPath(res);
        
        return Main.class.getClassLoader().getResource(res);
    }

    public static InputStream getResourceAsStream(String res) {
               res = resolvPath(res);
        return Main.class.getClassLoader().getResourceAsStream(res);
    }
    
    
    /**
     * Normalizes the separators to '/' and resolves the ../ segments
     */
    public static String resolvPath(String path){
        path = path.replace('\\', '/');
        // Collapses runs of slashes, e.g. "a//b" becomes "a/b".
        path = path.replaceAll("//+", "/");
        
        while(path.contains("../")) {
            // Each pass removes the first "../" and the segment before it, e.g. "a/b/../c" gives
            // "a/c", and "b/../c" gives "c".
            String[] parts = path.split("\\.\\./", 2); 
            int lastSlash = parts[0].substring(0, Math.max(parts[0].length() - 1, 0)).lastIndexOf('/');
            
            // no preceding slash: the whole leading segment is dropped; a leading "../" is dropped
            // alone
            String firstPart = lastSlash >= 0 ? parts[0].substring(0, lastSlash) : "";

            path = lastSlash >= 0 ? firstPart + '/' + parts[1] : parts[1];
        }
        
        return path;
    }
    
    
    public static void main(String[]args){
        String path = "/scenogra/blaa\\..//gnaa\\//../../hallo";
        System.out.println(resolvPath(path));
    }
}
