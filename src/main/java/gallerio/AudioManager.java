/*
 * Contract with one create operation taking an AudioRequest; it declares no checked exception.
 */
package gallerio;

import gallerio.request.audio.AudioRequest;

public interface AudioManager
{
    public void create(AudioRequest audioRequest);
}
