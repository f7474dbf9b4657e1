/*
 * 替身: 短信服务器数据库中的存储过程 send_sms(号码, 内容)(JXGHJSmsSender 调用 {call send_sms(?,?)})。
 * stubs/sms.sql 在 H2 中把它建为别名 SEND_SMS, 短信存入表 SMS。
 */
package stubs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SmsProcedure {

	public static void sendSms(Connection conn, String phone, String msg) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("insert into SMS(PHONE, MSG) values(?, ?)");
		try {
			ps.setString(1, phone);
			ps.setString(2, msg);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
