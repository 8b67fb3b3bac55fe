package lanbetra.util.process;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

/**
 * <p>
 * <b>AndroidProcess (Class)</b><br>
 * The Process class represents a unix process and facilitates accessing some of its properties.
 * </p>
 */
public class AndroidProcess implements Parcelable {
	/** The pid. */
	public final int pid;

	/** The cmdline. */
	public final String cmdline;


	/**
	 * Process.
	 *
	 * @param pid, which specifies the pid.
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public AndroidProcess(int pid) throws IOException {
		this.pid = pid;
		String cmdline = null;

		try {
			// trim() removes trailing NUL and whitespace. A read failure is ignored so that the
			// fallback below applies.
			cmdline = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
		} catch (IOException e) {
		}

		// An empty file comes back as the text "null" from readFile, so that also falls back to
		// the name from Stat.
		if (cmdline == null || TextUtils.isEmpty(cmdline) || "null".equals(cmdline)) {
			cmdline = Stat.get(pid).getComm();
		}

		this.cmdline = cmdline;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 * @throws IOException, Signals that an I/O exception occurred.
	 */
	public Status getStatus() throws IOException {
		return Status.get(this.pid);
	}

	/** {@inheritDoc} */
	@Override
	public int describeContents() {
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// cmdline is written before pid, and the Parcel constructor must read them in the same
		// order.
		dest.writeString(cmdline);
		dest.writeInt(pid);
	}

	/**
	 * The Constant CREATOR.
	 */
	public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
		@Override
		public AndroidProcess createFromParcel(Parcel in) {
			return new AndroidProcess(in);
		}

		@Override
		public AndroidProcess[] newArray(int size) {
			return new AndroidProcess[size];
		}
	};

	/**
	 * Instantiates a process from a parcel.
	 *
	 * @param p, which specifies the parcel p.
	 */
	public AndroidProcess(Parcel p) {
		cmdline = p.readString();
		pid = p.readInt();
	}
}
