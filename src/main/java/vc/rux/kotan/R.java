package vc.rux.kotan;

public final class R {
    private R() {
    }
}
