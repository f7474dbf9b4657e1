-- Sequence 使用的序列表: 每个序列名一行, seq_value 为当前值
CREATE TABLE sequence (
	seq_key VARCHAR(64) NOT NULL PRIMARY KEY,
	seq_value BIGINT NOT NULL
);
