// Stand-in for the host's resource manager: gives back the text unlocalized.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project) { return text; }
}
