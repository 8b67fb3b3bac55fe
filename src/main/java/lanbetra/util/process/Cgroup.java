package lanbetra.util.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Creates a new Cgroup object.<br>
 * In content, there are controlgroups stored and new objects were created. <br>
 * 
 */
public final class Cgroup extends ProcFile {
	/** The control groups parsed from the file. */
	public final ArrayList<ControlGroup> groups;

	/**
	 * Instantiates a new Cgroup object.
	 * 
	 * @param path
	 *            of the Cgroup
	 * @throws IOException
	 *             Signals that an I/O exception occurred
	 */
	public Cgroup(String path) throws IOException {
		super(path);

		// Lines that fail to parse are dropped silently, so groups may be shorter than the line
		// count or even empty.
		String[] lines = this.content.split("\n");
		this.groups = new ArrayList<ControlGroup>();
		for (String line : lines) {
			try {
				this.groups.add(new ControlGroup(line));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Gets the cgroup object related to the pid.
	 * 
	 * @param pid
	 *            , specifies the pid of the application in which Cgroup
	 * @return the cgroup object of the pid
	 * @throws IOException
	 *             Signals that an I/O exception occurred
	 */
	public static Cgroup get(int pid) throws IOException {
		return new Cgroup(String.format("/proc/%d/cgroup", pid));
	}

	/**
	 * Gets the group containing the named subsystem.
	 * 
	 * @param name
	 *            , specifies the subsystem name
	 * @return a group with the specified subsystem, or null
	 */
	public ControlGroup getGroup(String name) {
		for (ControlGroup cgroup : groups) {
			// Subsystems are comma-separated, so "cpu,cpuacct" matches both "cpu" and "cpuacct".
			// The first matching group wins, and null is returned when none matches.
			String[] subsystems = cgroup.subsystems.split(",");
			for (String subsystem : subsystems)
				if (subsystem.equals(name))
					return cgroup;
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent writes the path and content first, then the groups; Cgroup(Parcel) reads them
		// back in that order.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(groups);
	}

	/** The Constant CREATOR. */
	public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
		@Override
		public Cgroup createFromParcel(Parcel in) {
			return new Cgroup(in);
		}

		@Override
		public Cgroup[] newArray(int size) {
			return new Cgroup[size];
		}
	};

	/**
	 * Instantiates a new cgroup object.<br>
	 * <br>
	 * 
	 * @param p
	 *            the parcel to read from
	 */
	private Cgroup(Parcel p) {
		super(p);
		// Must mirror writeTypedList in writeToParcel.
		groups = p.createTypedArrayList(ControlGroup.CREATOR);
	}
}
