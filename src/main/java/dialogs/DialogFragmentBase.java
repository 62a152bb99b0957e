package dialogs;

/**
 * A dialog fragment; requiresView stays set until its view has been created.
 */
public class DialogFragmentBase {
   public boolean requiresView = true;
}
