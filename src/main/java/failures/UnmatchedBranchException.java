package failures;

/**
 * A value matched none of the branches that the code knows.
 */
public final class UnmatchedBranchException extends RuntimeException {
}
