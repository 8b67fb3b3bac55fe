package lanbetra.util.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This is just the very basic root of all proc files<br>
 * <br>
 * The content of the proc file is read once and kept in a String.
 */
public class ProcFile extends File implements Parcelable
{

	/** The content. */
	public final String content;

	/**
	 * Reads the content of the file at the given path.
	 * 
	 * @param path
	 *            the path
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */

	public ProcFile(String path) throws IOException
	{
		// The content is read once here; later changes to the file are not seen by this object.
		super(path);
		this.content = readFile(path);
	}

	/**
	 * Read file This procedure makes a simple readline of the file specified via path and stores it
	 * into a string.
	 * 
	 * @param path
	 *            , which specifies the path, where the file is located.
	 * @return the readed file
	 * @throws IOException
	 *             Signals that an I/O exception occurred.
	 */
	public static String readFile(String path) throws IOException
	{
		StringBuilder output = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			// Transfer all line per line into string
			output.append(reader.readLine());
			// Lines are joined with '\n' and no trailing newline, so "a\nb\n" becomes "a\nb". An
			// empty file yields "null", because the first readLine result is appended as is.
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				output.append('\n').append(line);
		} finally {
			// closed also when a read fails
			reader.close();
		}
		return output.toString();
	}


	@Override
	public long length()
	{
		// Reports the character count of the cached content rather than the size File would
		// report.
		return content.length();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Path first, then content. ProcFile(Parcel) and subclass parcel constructors read in this
		// order.
		dest.writeString(getAbsolutePath());
		dest.writeString(content);
	}

	/**
	 * The Constant CREATOR. 
	 */
	public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>()
	{
		@Override
		public ProcFile createFromParcel(Parcel in)
		{
			return new ProcFile(in);
		}

		@Override
		public ProcFile[] newArray(int size)
		{
			return new ProcFile[size];
		}
	};

	/**
	 * Instantiates a new proc file.
	 *
	 * @param p the parcel to read from
	 */
	public ProcFile(Parcel p)
	{
		super(p.readString());
		content = p.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
