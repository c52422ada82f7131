package purify.phonecollage.moblepurify.onclickclean;

public interface IOpencloseTitleIcon {
    void titlIocnOpenClose(boolean isOpen);
}
