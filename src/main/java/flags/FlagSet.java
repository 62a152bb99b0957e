/*
 * A HashSet of Integer values under its own type name, adding no members.
 */
package flags;

import java.util.HashSet;

public final class FlagSet extends HashSet<Integer> {
}
