package listener;

/** The listener type of BaseProgressView; subclasses that report progress give it their calls. */
public interface OnProgressBarListener {
}
