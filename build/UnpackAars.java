import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Unzips the classes.jar (and libs/*.jar) of each AAR into the class output; androidx test AARs into test classes. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            Path out = Paths.get(aar.getName().startsWith("androidx.") ? args[2] : args[1]);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), out);
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path p = out.resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
