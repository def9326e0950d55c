/*
 * Stand-in for the RFID reader module wired to the handset's serial port "tckcomm:1", a device.
 * MicroEmulator opens the scheme tckcomm with this class.
 *
 * Frames from the MIDlet run from STX to ETX. The read command "04CR400000" is answered by a
 * 6-byte ack and, when a card is on the reader, the card's 44-byte frame: STX, the header
 * "24CR40", the card's 36 data bytes, ETX. The write command "24CW40" with 36 data bytes stores
 * them on the card and is answered by the ack alone. The ack is STX, the command's first four
 * bytes, ETX. The input stream does not block: available() tells how many bytes wait.
 *
 * The card comes from the system property rfid.card: its first 12 data characters, the card
 * number (8 characters) and the balance in jiao (4 hex digits); the rest of its data is '0'.
 * Without the property, or with it empty, there is no card. The card stays in memory while the
 * port is open.
 */

package org.microemu.cldc.tckcomm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.CommConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, CommConnection
{
    private static final int STX = 0x02;
    private static final int ETX = 0x03;
    private static final int CARD_DATA_LENGTH = 36;
    private static final byte[] CARD_HEADER = "24CR40".getBytes();

    private byte[] m_card;
    private int m_baudRate = 115200;
    private final ByteArrayOutputStream m_frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream m_reply = new ByteArrayOutputStream();

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        String card = System.getProperty("rfid.card");
        if (card != null && card.length() > 0)
        {
            m_card = new byte[CARD_DATA_LENGTH];
            for (int i = 0; i < CARD_DATA_LENGTH; i++)
            {
                m_card[i] = (byte) (i < card.length() ? card.charAt(i) : '0');
            }
        }
        return this;
    }

    public InputStream openInputStream()
    {
        return new InputStream()
        {
            public int available()
            {
                synchronized (Connection.this)
                {
                    return m_reply.size();
                }
            }

            public int read(byte[] b, int off, int len)
            {
                synchronized (Connection.this)
                {
                    byte[] waiting = m_reply.toByteArray();
                    int n = Math.min(len, waiting.length);
                    System.arraycopy(waiting, 0, b, off, n);
                    m_reply.reset();
                    m_reply.write(waiting, n, waiting.length - n);
                    return n;
                }
            }

            public int read()
            {
                byte[] one = new byte[1];
                return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
            }
        };
    }

    public OutputStream openOutputStream()
    {
        return new OutputStream()
        {
            public void write(int b)
            {
                receive(b & 0xFF);
            }
        };
    }

    public DataInputStream openDataInputStream()
    {
        return new DataInputStream(openInputStream());
    }

    public DataOutputStream openDataOutputStream()
    {
        return new DataOutputStream(openOutputStream());
    }

    private synchronized void receive(int b)
    {
        if (b == STX)
        {
            m_frame.reset();
        }
        m_frame.write(b);
        if (b != ETX)
        {
            return;
        }
        byte[] frame = m_frame.toByteArray();
        m_frame.reset();
        if (frame[0] != STX || frame.length < 6)
        {
            return;
        }
        m_reply.write(STX);
        m_reply.write(frame, 1, 4);
        m_reply.write(ETX);
        if (frame[3] == 'C' && frame[4] == 'R' && m_card != null)
        {
            m_reply.write(STX);
            m_reply.write(CARD_HEADER, 0, CARD_HEADER.length);
            m_reply.write(m_card, 0, CARD_DATA_LENGTH);
            m_reply.write(ETX);
        }
        else if (frame[3] == 'C' && frame[4] == 'W' && frame.length == 8 + CARD_DATA_LENGTH && m_card != null)
        {
            System.arraycopy(frame, 7, m_card, 0, CARD_DATA_LENGTH);
        }
    }

    public int getBaudRate()
    {
        return m_baudRate;
    }

    public int setBaudRate(int baudrate)
    {
        int old = m_baudRate;
        m_baudRate = baudrate;
        return old;
    }

    public void close()
    {
    }
}
