-- data.db: the dictionary's schema and a small sample. Tables queried with MATCH are FTS4 (all
-- columns text; ids are digit tokens). Column order matters where the code reads SELECT *.
-- cnvi (Chinese -> Vietnamese words, FTS4): id, word, pinyin (toned, spaced), tr_pinyin (toned,
--   joined), phonetic (toneless, spaced), tr_phonetic (toneless, joined), compound (words joined
--   by ";"), kind (JSON array of part-of-speech codes), measure (JSON {measure, pinyin, examples}),
--   snym (JSON {syno:[], anto:[]}), content (JSON [{kind, means:[{mean, examples:[excv ids]}]}]),
--   ghichu (the user's note)
-- vicn (Vietnamese -> Chinese words, FTS4): id, word, phonetic (toneless), content (as cnvi, with
--   exvc ids), ghichu
-- excv (Chinese examples, FTS4): id, e (sentence), m (Vietnamese meaning), p (pinyin, spaced),
--   tr_p (pinyin, joined), p_cn (toneless, spaced), tr_p_cn (toneless, joined), ghichu
-- exvc (Vietnamese examples, FTS4): id, e (sentence), m (Chinese), p (pinyin of m), p_vn (e
--   toneless), ghichu
-- list_title_sotay (notebooks): id, name_vi, type (1 = locked)
-- list_detail_sotay (notebook words, FTS4): id ("<word id><table>"), id_sotay (notebook ids, each
--   followed by a space), w, p, m (meanings as "1.a  2.b  "), ghichu, remember ("1"/"0")
-- history_search: id, id_table, name_table, timestamp (ms), word, pinyin, meaning, ghichu; never
--   grows (saveHistory overwrites the oldest row), so it starts filled
-- grammar: id, title, level, use_for, keywords, contents (JSON array of strings), examples (JSON
--   array of "sentence\npinyin\nmeaning"), yeuthich (1 = favourite)
-- svg (Han characters): id, word, strokes (JSON list of strokes, each a list of [x,y] points on a
--   0..100 square), pinyin, stroke_count, radical, luc_thu, net_but, han_viet (readings joined by
--   "."), unicode, components (JSON {comp, scomp, var}), details (JSON [{key, means:{tdpt, tdtd,
--   tdtc, tg}}])
CREATE VIRTUAL TABLE cnvi USING fts4(id, word, pinyin, tr_pinyin, phonetic, tr_phonetic, compound, kind, measure, snym, content, ghichu);
CREATE VIRTUAL TABLE vicn USING fts4(id, word, phonetic, content, ghichu);
CREATE VIRTUAL TABLE excv USING fts4(id, e, m, p, tr_p, p_cn, tr_p_cn, ghichu);
CREATE VIRTUAL TABLE exvc USING fts4(id, e, m, p, p_vn, ghichu);
CREATE TABLE list_title_sotay (id INTEGER PRIMARY KEY AUTOINCREMENT, name_vi TEXT, type INTEGER DEFAULT 0);
CREATE VIRTUAL TABLE list_detail_sotay USING fts4(id, id_sotay, w, p, m, ghichu, remember);
CREATE TABLE history_search (id INTEGER PRIMARY KEY, id_table INTEGER, name_table TEXT, timestamp INTEGER, word TEXT, pinyin TEXT, meaning TEXT, ghichu TEXT);
CREATE TABLE grammar (id INTEGER PRIMARY KEY, title TEXT, level TEXT, use_for TEXT, keywords TEXT, contents TEXT, examples TEXT, yeuthich INTEGER DEFAULT 0);
CREATE TABLE svg (id INTEGER PRIMARY KEY, word TEXT, strokes TEXT, pinyin TEXT, stroke_count INTEGER, radical TEXT, luc_thu TEXT, net_but TEXT, han_viet TEXT, unicode TEXT, components TEXT, details TEXT);

INSERT INTO cnvi VALUES ('1', '学习', 'xué xí', 'xuéxí', 'xue xi', 'xuexi', '学;习;', '["v","n"]', '', '{"syno":["学"],"anto":[]}', '[{"kind":"动","means":[{"mean":"học; học tập","examples":[1,2]},{"mean":"noi theo; học theo","examples":[3]}]}]', 'Từ HSK 1');
INSERT INTO cnvi VALUES ('2', '学', 'xué', 'xué', 'xue', 'xue', '学习;', '["v"]', '', '', '[{"kind":"动","means":[{"mean":"học","examples":[4]},{"mean":"bắt chước","examples":[]}]},{"kind":"名","means":[{"mean":"học vấn; tri thức","examples":[5]}]}]', '');
INSERT INTO cnvi VALUES ('3', '习', 'xí', 'xí', 'xi', 'xi', '学习;', '["v"]', '', '', '[{"kind":"动","means":[{"mean":"ôn tập; luyện tập","examples":[6]}]},{"kind":"形","means":[{"mean":"quen; thạo","examples":[]}]}]', '');
INSERT INTO cnvi VALUES ('4', '你好', 'nǐ hǎo', 'nǐhǎo', 'ni hao', 'nihao', '', '["intj"]', '', '', '[{"kind":"口","means":[{"mean":"xin chào; chào bạn","examples":[7,8]}]}]', '');
INSERT INTO cnvi VALUES ('5', '中国', 'zhōng guó', 'zhōngguó', 'zhong guo', 'zhongguo', '中;', '["n"]', '', '', '[{"kind":"名","means":[{"mean":"Trung Quốc","examples":[9,2]}]}]', '');
INSERT INTO cnvi VALUES ('6', '中', 'zhōng', 'zhōng', 'zhong', 'zhong', '中国;中文;', '["n","locativ"]', '', '', '[{"kind":"名","means":[{"mean":"giữa; trung tâm","examples":[10]},{"mean":"trong","examples":[]}]}]', '');
INSERT INTO cnvi VALUES ('7', '十', 'shí', 'shí', 'shi', 'shi', '', '["numb"]', '', '', '[{"kind":"数","means":[{"mean":"mười; số mười","examples":[11]}]}]', '');
INSERT INTO cnvi VALUES ('8', '人', 'rén', 'rén', 'ren', 'ren', '中国;', '["n"]', '{"measure":"个","pinyin":"gè","examples":"一个人"}', '', '[{"kind":"名","means":[{"mean":"người; con người","examples":[12,9]}]}]', '');
INSERT INTO cnvi VALUES ('9', '汉字', 'hàn zì', 'hànzì', 'han zi', 'hanzi', '', '["n"]', '{"measure":"个","pinyin":"gè","examples":"三个汉字"}', '', '[{"kind":"名","means":[{"mean":"chữ Hán","examples":[13]}]}]', '');
INSERT INTO cnvi VALUES ('10', '中文', 'zhōng wén', 'zhōngwén', 'zhong wen', 'zhongwen', '中;', '["n"]', '', '{"syno":["汉语"],"anto":[]}', '[{"kind":"名","means":[{"mean":"tiếng Trung; Trung văn","examples":[2]}]}]', '');
INSERT INTO cnvi VALUES ('11', '朋友', 'péng yǒu', 'péngyǒu', 'peng you', 'pengyou', '', '["n"]', '', '', '[{"kind":"名","means":[{"mean":"bạn; bạn bè","examples":[]}]}]', '');
INSERT INTO cnvi VALUES ('12', '老师', 'lǎo shī', 'lǎoshī', 'lao shi', 'laoshi', '', '["n"]', '', '', '[{"kind":"名","means":[{"mean":"thầy giáo; cô giáo","examples":[8]}]}]', '');
INSERT INTO cnvi VALUES ('13', '的', 'de', 'de', 'de', 'de', '', '["part"]', '', '', '[{"kind":"助","means":[{"mean":"của (trợ từ kết cấu)","examples":[]}]}]', '');

INSERT INTO vicn VALUES ('1', 'học', 'hoc', '[{"kind":"动","means":[{"mean":"学; 学习","examples":[1,2]}]}]', '');
INSERT INTO vicn VALUES ('2', 'học tập', 'hoc tap', '[{"kind":"动","means":[{"mean":"学习","examples":[3,2]}]}]', '');
INSERT INTO vicn VALUES ('3', 'xin chào', 'xin chao', '[{"kind":"叹","means":[{"mean":"你好","examples":[4]}]}]', '');
INSERT INTO vicn VALUES ('4', 'Trung Quốc', 'trung quoc', '[{"kind":"名","means":[{"mean":"中国","examples":[5,1]}]}]', '');
INSERT INTO vicn VALUES ('5', 'người', 'nguoi', '[{"kind":"名","means":[{"mean":"人","examples":[6]}]}]', '');
INSERT INTO vicn VALUES ('6', 'mười', 'muoi', '[{"kind":"数","means":[{"mean":"十","examples":[]}]}]', '');
INSERT INTO vicn VALUES ('7', 'chữ Hán', 'chu han', '[{"kind":"名","means":[{"mean":"汉字","examples":[7]}]}]', '');

INSERT INTO excv VALUES ('1', '我每天学习汉语。', 'Tôi học tiếng Hán mỗi ngày.', 'wǒ měi tiān xué xí hàn yǔ', 'wǒměitiānxuéxíhànyǔ', 'wo mei tian xue xi han yu', 'womeitianxuexihanyu', '');
INSERT INTO excv VALUES ('2', '他在中国学习中文。', 'Anh ấy học tiếng Trung ở Trung Quốc.', 'tā zài zhōng guó xué xí zhōng wén', 'tāzàizhōngguóxuéxízhōngwén', 'ta zai zhong guo xue xi zhong wen', 'tazaizhongguoxuexizhongwen', '');
INSERT INTO excv VALUES ('3', '向他学习。', 'Học theo anh ấy.', 'xiàng tā xué xí', 'xiàngtāxuéxí', 'xiang ta xue xi', 'xiangtaxuexi', '');
INSERT INTO excv VALUES ('4', '我学汉语。', 'Tôi học tiếng Hán.', 'wǒ xué hàn yǔ', 'wǒxuéhànyǔ', 'wo xue han yu', 'woxuehanyu', '');
INSERT INTO excv VALUES ('5', '他很有学问。', 'Anh ấy rất có học vấn.', 'tā hěn yǒu xué wèn', 'tāhěnyǒuxuéwèn', 'ta hen you xue wen', 'tahenyouxuewen', '');
INSERT INTO excv VALUES ('6', '学而时习之。', 'Học mà thường ôn tập.', 'xué ér shí xí zhī', 'xuéérshíxízhī', 'xue er shi xi zhi', 'xueershixizhi', '');
INSERT INTO excv VALUES ('7', '你好，我叫小明。', 'Xin chào, tôi tên là Tiểu Minh.', 'nǐ hǎo wǒ jiào xiǎo míng', 'nǐhǎowǒjiàoxiǎomíng', 'ni hao wo jiao xiao ming', 'nihaowojiaoxiaoming', '');
INSERT INTO excv VALUES ('8', '老师，你好！', 'Em chào thầy ạ!', 'lǎo shī nǐ hǎo', 'lǎoshīnǐhǎo', 'lao shi ni hao', 'laoshinihao', '');
INSERT INTO excv VALUES ('9', '我是中国人。', 'Tôi là người Trung Quốc.', 'wǒ shì zhōng guó rén', 'wǒshìzhōngguórén', 'wo shi zhong guo ren', 'woshizhongguoren', '');
INSERT INTO excv VALUES ('10', '房间中有一张桌子。', 'Trong phòng có một cái bàn.', 'fáng jiān zhōng yǒu yì zhāng zhuō zi', 'fángjiānzhōngyǒuyìzhāngzhuōzi', 'fang jian zhong you yi zhang zhuo zi', 'fangjianzhongyouyizhangzhuozi', '');
INSERT INTO excv VALUES ('11', '十个人', 'mười người', 'shí gè rén', 'shígèrén', 'shi ge ren', 'shigeren', '');
INSERT INTO excv VALUES ('12', '他是好人。', 'Anh ấy là người tốt.', 'tā shì hǎo rén', 'tāshìhǎorén', 'ta shi hao ren', 'tashihaoren', '');
INSERT INTO excv VALUES ('13', '汉字很难写。', 'Chữ Hán rất khó viết.', 'hàn zì hěn nán xiě', 'hànzìhěnnánxiě', 'han zi hen nan xie', 'hanzihennanxie', '');
INSERT INTO excv VALUES ('14', '请等一会(儿)。', 'Xin chờ một lát.', 'qǐng děng yí huì er', 'qǐngděngyíhuìer', 'qing deng yi hui er', 'qingdengyihuier', '');

INSERT INTO exvc VALUES ('1', 'Tôi học tiếng Trung mỗi ngày.', '我每天学中文。', 'wǒ měi tiān xué zhōng wén', 'toi hoc tieng trung moi ngay', '');
INSERT INTO exvc VALUES ('2', 'Em đang học bài.', '我在学习功课。', 'wǒ zài xué xí gōng kè', 'em dang hoc bai', '');
INSERT INTO exvc VALUES ('3', 'Chúng ta phải học tập chăm chỉ.', '我们要努力学习。', 'wǒ men yào nǔ lì xué xí', 'chung ta phai hoc tap cham chi', '');
INSERT INTO exvc VALUES ('4', 'Xin chào, rất vui được gặp bạn.', '你好，很高兴见到你。', 'nǐ hǎo hěn gāo xìng jiàn dào nǐ', 'xin chao rat vui duoc gap ban', '');
INSERT INTO exvc VALUES ('5', 'Tôi yêu Trung Quốc.', '我爱中国。', 'wǒ ài zhōng guó', 'toi yeu trung quoc', '');
INSERT INTO exvc VALUES ('6', 'Anh ấy là người tốt.', '他是好人。', 'tā shì hǎo rén', 'anh ay la nguoi tot', '');
INSERT INTO exvc VALUES ('7', 'Chữ Hán rất đẹp.', '汉字很美。', 'hàn zì hěn měi', 'chu han rat dep', '');

INSERT INTO list_title_sotay VALUES (1, 'Từ vựng HSK 1', 0);
INSERT INTO list_title_sotay VALUES (2, 'Từ vựng cao cấp', 1);
INSERT INTO list_detail_sotay VALUES ('1cnvi', '1 ', '学习', 'xué xí', '1.học; học tập  2.noi theo; học theo  ', 'Từ HSK 1', '1');
INSERT INTO list_detail_sotay VALUES ('4cnvi', '1 ', '你好', 'nǐ hǎo', '1.xin chào; chào bạn  ', '', '0');
INSERT INTO list_detail_sotay VALUES ('8cnvi', '1 ', '人', 'rén', '1.người; con người  ', '', '0');
INSERT INTO list_detail_sotay VALUES ('1vicn', '1 ', 'học', '', '1.学; 学习  ', '', '1');

INSERT INTO history_search VALUES (1, 5, 'cnvi', 1700000000000, '中国', 'zhōng guó', '1.Trung Quốc  ', '');
INSERT INTO history_search VALUES (2, 3, 'vicn', 1700000100000, 'xin chào', '', '1.你好  ', '');
INSERT INTO history_search VALUES (3, 4, 'cnvi', 1700000200000, '你好', 'nǐ hǎo', '1.xin chào; chào bạn  ', '');
INSERT INTO history_search VALUES (4, 1, 'cnvi', 1700000300000, '学习', 'xué xí', '1.học; học tập  2.noi theo; học theo  ', 'Từ HSK 1');

INSERT INTO grammar VALUES (1, 'Câu chữ 是……的', 'HSK 2', 'Nhấn mạnh thời gian, nơi chốn, cách thức của việc đã xảy ra', '是 的 shì de', '["Chủ ngữ + 是 + thời gian / nơi chốn / cách thức + động từ + 的","Trong câu khẳng định có thể lược bỏ 是, câu phủ định dùng 不是"]', '["我是昨天来的。\nwǒ shì zuó tiān lái de\nTôi đến vào hôm qua.","他是在中国学习的。\ntā shì zài zhōng guó xué xí de\nAnh ấy học ở Trung Quốc."]', 1);
INSERT INTO grammar VALUES (2, 'Phó từ 在 chỉ hành động đang diễn ra', 'HSK 1', 'Diễn tả hành động đang tiếp diễn', '在 正在 zài', '["Chủ ngữ + 在 + động từ (+ tân ngữ)","Có thể thêm 呢 ở cuối câu"]', '["他在学习中文。\ntā zài xué xí zhōng wén\nAnh ấy đang học tiếng Trung."]', 0);
INSERT INTO grammar VALUES (3, 'Lượng từ 个', 'HSK 1', 'Đếm người và vật', '个 gè 人 量词', '["Số từ + 个 + danh từ","个 là lượng từ dùng rộng rãi nhất"]', '["十个人\nshí gè rén\nmười người","一个汉字\nyí gè hàn zì\nmột chữ Hán"]', 0);
INSERT INTO grammar VALUES (4, 'Trợ từ động thái 了', 'HSK 2', 'Diễn tả hành động đã hoàn thành', '了 le', '["Động từ + 了 + tân ngữ","Phủ định dùng 没 + động từ, bỏ 了"]', '["我学了十个汉字。\nwǒ xué le shí gè hàn zì\nTôi đã học mười chữ Hán."]', 0);

INSERT INTO svg VALUES (1, '学', '[[[30,8],[36,20]],[[48,6],[52,18]],[[70,4],[60,20]],[[18,36],[18,28],[82,28],[78,38]],[[34,44],[64,44],[50,56]],[[50,56],[50,92],[42,88]],[[14,68],[86,68]],[[50,56],[50,62]]]', 'xué', 8, '子', 'Hình thanh', 'Chấm, chấm, phẩy, chấm, ngang móc, ngang phẩy, sổ móc, ngang', 'học', '5B66', '{"comp":["子","冖"],"scomp":[],"var":["學"]}', '[{"key":"học","means":{"tdpt":["Học, học tập.","Bắt chước."],"tdtd":["Học hỏi, noi theo."],"tdtc":["Học, đọc sách cho hiểu."],"tg":["学习","学生"]}}]');
INSERT INTO svg VALUES (2, '习', '[[[20,15],[80,15],[78,88],[68,82]],[[34,36],[46,46]],[[22,72],[64,50]]]', 'xí', 3, '乙', 'Hội ý', 'Ngang gập móc, chấm, hất', 'tập', '4E60', '{"comp":["乛","冫"],"scomp":[],"var":["習"]}', '[{"key":"tập","means":{"tdpt":["Ôn tập, luyện tập."],"tdtd":["Quen, thạo."],"tdtc":["Tập, học đi học lại."],"tg":["学习","练习"]}}]');
INSERT INTO svg VALUES (3, '中', '[[[22,30],[22,66]],[[22,30],[78,30],[78,66]],[[22,62],[78,62]],[[50,6],[50,94]]]', 'zhōng', 4, '丨', 'Chỉ sự', 'Sổ, ngang gập, ngang, sổ', 'trung.trúng', '4E2D', '{"comp":["口","丨"],"scomp":["忠","钟"],"var":[]}', '[{"key":"trung","means":{"tdpt":["Giữa, ở giữa.","Trong."],"tdtd":["Trung tâm."],"tdtc":["Giữa, nửa chừng."],"tg":["中国","中文"]}},{"key":"trúng","means":{"tdpt":["Trúng, đúng."],"tdtd":[],"tdtc":["Bắn trúng."],"tg":[]}}]');
INSERT INTO svg VALUES (4, '国', '[[[14,10],[14,92]],[[14,10],[86,10],[86,92]],[[30,28],[70,28]],[[32,50],[68,50]],[[50,28],[50,72]],[[28,74],[72,74]],[[60,58],[66,64]],[[14,90],[86,90]]]', 'guó', 8, '囗', 'Hội ý', 'Sổ, ngang gập, ngang, ngang, sổ, ngang, chấm, ngang', 'quốc', '56FD', '{"comp":["囗","玉"],"scomp":[],"var":["國"]}', '[{"key":"quốc","means":{"tdpt":["Nước, quốc gia."],"tdtd":["Thuộc về nhà nước."],"tdtc":["Nước."],"tg":["中国"]}}]');
INSERT INTO svg VALUES (5, '十', '[[[12,46],[88,46]],[[50,8],[50,94]]]', 'shí', 2, '十', 'Chỉ sự', 'Ngang, sổ', 'thập', '5341', '{"comp":[],"scomp":["千","古"],"var":[]}', '[{"key":"thập","means":{"tdpt":["Mười, số mười."],"tdtd":["Đủ, hoàn toàn."],"tdtc":["Mười."],"tg":["十分"]}}]');
INSERT INTO svg VALUES (6, '人', '[[[52,8],[46,44],[12,90]],[[48,42],[88,90]]]', 'rén', 2, '人', 'Tượng hình', 'Phẩy, mác', 'nhân', '4EBA', '{"comp":[],"scomp":["个","从","众"],"var":["亻"]}', '[{"key":"nhân","means":{"tdpt":["Người."],"tdtd":["Người khác."],"tdtc":["Người, giống khôn nhất trong loài động vật."],"tg":["中国人"]}}]');
INSERT INTO svg VALUES (7, '口', '[[[20,22],[24,82]],[[20,22],[80,22],[76,82]],[[24,78],[76,78]]]', 'kǒu', 3, '口', 'Tượng hình', 'Sổ, ngang gập, ngang', 'khẩu', '53E3', '{"comp":[],"scomp":["中","叫"],"var":[]}', '[{"key":"khẩu","means":{"tdpt":["Miệng, mồm."],"tdtc":["Miệng."],"tg":["人口"]}}]');
