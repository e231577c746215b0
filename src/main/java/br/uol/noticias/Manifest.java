/*
 * Holds the app package's custom permission name as a constant.
 */
package br.uol.noticias;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.uol.noticias.permission.C2D_MESSAGE";
    }
}
