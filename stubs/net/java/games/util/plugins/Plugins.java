/*
 * Stand-in for the old JInput plugin loader: finds the classes in a folder of compiled classes
 * (laid out by package) that extend a given class. A missing folder holds none.
 */
package net.java.games.util.plugins;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class Plugins {
    private final File folder;

    public Plugins(File folder) throws IOException {
        this.folder = folder;
    }

    public Class[] getExtends(Class superclass) throws IOException {
        List<Class> found = new ArrayList<Class>();
        if (folder.isDirectory()) {
            ClassLoader loader = new URLClassLoader(new URL[] { folder.toURI().toURL() }, Plugins.class.getClassLoader());
            scan(folder, "", loader, superclass, found);
        }
        return found.toArray(new Class[0]);
    }

    private static void scan(File dir, String pkg, ClassLoader loader, Class superclass, List<Class> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                scan(f, pkg + name + ".", loader, superclass, found);
            } else if (name.endsWith(".class")) {
                try {
                    Class c = Class.forName(pkg + name.substring(0, name.length() - 6), false, loader);
                    if (c != superclass && superclass.isAssignableFrom(c)) {
                        found.add(c);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    // not a loadable class of this folder: skipped
                }
            }
        }
    }
}
