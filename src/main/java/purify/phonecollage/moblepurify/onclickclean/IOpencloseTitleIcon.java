/*
 * Callback taking one flag that says whether something is opened or closed.
 */
package purify.phonecollage.moblepurify.onclickclean;

public interface IOpencloseTitleIcon {
    void titleIconOpenClose(boolean isOpen);
}
