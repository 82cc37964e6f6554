/*
 * Plain holder for one help subject row: its database id and its title text.
 */
package help;

public class Subject
{
	public int id;
	public String subject;
}
