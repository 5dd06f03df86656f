/*
 * Base of four route kinds, each holding only a name. The speaker, earpiece and headset kinds add
 * a second constructor that takes a mask and a DefaultConstructorMarker.
 */
package unnamed;

/** An audio output route: a named (Bluetooth) device, the speaker, the earpiece or a headset. */
public abstract class AudioRoute {
    public final String name;

    protected AudioRoute(String name) {
        this.name = name;
    }

    /**
     * NamedRoute has no mask constructor, so a name must always be passed.
     */
    public static final class NamedRoute extends AudioRoute {
        public NamedRoute(String name) {
            super(name);
        }
    }

    public static final class SpeakerRoute extends AudioRoute {
        public SpeakerRoute(String name) {
            super(name);
        }

        /**
         * Bit 0 of mask set means the name was left out, so an empty name is used. For example,
         * mask 1 gives an empty name and mask 0 keeps the given one.
         */
        public SpeakerRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : name);
        }
    }

    public static final class EarpieceRoute extends AudioRoute {
        public EarpieceRoute(String name) {
            super(name);
        }

        public EarpieceRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : name);
        }
    }

    public static final class HeadsetRoute extends AudioRoute {
        public HeadsetRoute(String name) {
            super(name);
        }

        public HeadsetRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : name);
        }
    }
}
