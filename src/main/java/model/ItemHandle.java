package model;

/**
 * Names one tapped item; handles compare by identity.
 */
public final class ItemHandle {
}
